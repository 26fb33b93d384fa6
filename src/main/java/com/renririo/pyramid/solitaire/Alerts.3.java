/*
 * Draws the leaderboard header: a pair of corner decoration images chosen by showPrevious,
 * viewMode and screen orientation, then the title text, then a countdown pill in the weekly team
 * view. Every size is derived from layoutUnit2 with the same conversion. In landscape it divides
 * by 795 or 765 times the applet index depending on aspect ratio, and in portrait it goes through
 * Interpolator.scale with 996. Decoration images are created and loaded on first use and loading
 * is retried on every call until isLoaded reports true. The title and timer are drawn after the
 * decorations, and the timer is positioned from the title's computed coordinates.
 */
package com.renririo.pyramid.solitaire;
import com.google.common.collect.gi;

/**
 * Leaderboard screen: shows the weekly team tournament, world, friend or previous scores.
 */
public final class Alerts extends Screen {
  /**
   * Seconds value the countdown is measured from: the pill shows animFrame minus the whole seconds
   * elapsed since dailyStart.
   */
  public int dailyStart;
  /**
   * Base layout length that every decoration, title and timer size in drawDecorations is scaled
   * from.
   */
  public int layoutUnit2;
  /**
   * When true it overrides viewMode: the decor 27/28 pair is placed relative to frameImage, the
   * title reads "Your Previous Scores" and no countdown is drawn.
   */
  public boolean showPrevious;
  public TiledImage badgeImage;
  public TiledImage bgImage;
  public TiledImage rankImage;
  public TiledImage flagStrokeImage;
  public TiledImage leftCornerImage;
  public int pageIndex;
  /**
   * 0 selects the team tournament header, 1 world and 2 friend. Any other value draws the decor
   * 27/28 pair and gets the "Friend Scores" title.
   */
  public int viewMode;
  /**
   * Its width places the corner images in the previous-scores header, so it must be non-null
   * whenever showPrevious is true.
   */
  public TiledImage frameImage;
  public TiledImage decor25Image;
  public TiledImage decor26Image;
  public TiledImage decor27Image;
  /**
   * Holds /m2_decor_28.png, the right-hand partner drawn next to decor27Image in the
   * previous-scores header and in the non-0/1/2 view modes.
   */
  public TiledImage backgroundImage;
  public TiledImage decor29Image;
  public TiledImage decor30Image;
  public TiledImage decor31Image;
  public TiledImage decor32Image;
  public final int[] columnX;
  public final long[] packedStates;
  public final int[][] canvas;
  public final int[] rowHeights;
  public final int[] baseScores;
  public final int[][] layoutTable;
  public boolean highlighted;
  public int scrollOffset;
  public boolean pressed;
  /**
   * Starting value of the tournament countdown. The pill receives animFrame minus the seconds
   * elapsed since dailyStart.
   */
  public int animFrame;
  public Screen owner;
  public boolean refreshPending;
  public int selectedRow;

  /**
   * Draws the corner decorations of the header for the current view mode, then the header title
   * and, in the team tournament view, the countdown timer. Corner positions are passed to the
   * renderer in 14-bit fixed point.
   */
  public final void drawDecorations(int x, int y, int width) {
    // The previous-scores header is checked first, so viewMode has no effect on the decorations
    // while showPrevious is set.
    if (showPrevious) {
      // Lazy-load pattern used for every decoration: create the TiledImage if the field is null,
      // then call load whenever it is not yet loaded. A failed or pending load is simply retried
      // on the next draw.
      TiledImage decor27 = this.decor27Image;
      if (decor27 == null || !decor27.isLoaded()) {
        if (this.decor27Image == null) {
          this.decor27Image = new TiledImage();
        }
        this.decor27Image.load("/m2_decor_27.png");
      }
      TiledImage decor28 = this.backgroundImage;
      if (decor28 == null || !decor28.isLoaded()) {
        if (this.backgroundImage == null) {
          this.backgroundImage = new TiledImage();
        }
        this.backgroundImage.load("/m2_decor_28.png");
      }
      // Offsets scale with the frame image width: for a frame 800 wide the left image sits 16 px
      // right of x and 44 px above y.
      int leftX = frameImage.getWidth() * 20 / 1000 + x;
      int leftY = y - frameImage.getWidth() * 55 / 1000;
      int imageWidth = this.decor27Image.getWidth();
      int imageHeight = this.decor27Image.getHeight();
      GameApplet applet = GS60_Android_Main.applet;
      int screenHeight = applet.screenHeight;
      int screenWidth = applet.screenWidth;
      int units;
      // Landscape and portrait use different size constants. Only the landscape branch looks at
      // the aspect ratio.
      if (screenHeight < screenWidth) {
        int numerator = layoutUnit2 * 70;
        // Ratio of long side to short side in 14-bit fixed point, so it is at least 16384.
        // 1920x1080 gives 31457280 / 1080 = 29127, above 22937 (about 1.4), so 765 is used.
        // 1280x1024 gives 20480 and so 795.
        int aspect = screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth;
        int scale = applet.index;
        // Integer division truncates before the result is multiplied back by the index. With
        // layoutUnit2 = 8000, index 2 and a 1920x1080 screen: 560000 / 765 = 732 units.
        units = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
      } else {
        int numerator = layoutUnit2 * 90;
        // Portrait sizes pass the index, 996, 2 and the numerator to Interpolator.scale, and the
        // result is used the same way as the landscape units.
        units = Interpolator.scale(applet.index, 996, 2, numerator);
      }
      // Units go back to pixels by multiplying by index / 2. In the example above, 732 * 2 / 2 =
      // 732 px wide.
      int drawWidth = units * applet.index / 2;
      // Height keeps the image's own aspect ratio. imageWidth must be nonzero here or the division
      // throws.
      int drawHeight = imageHeight * drawWidth / imageWidth;
      QuadRenderer renderer = applet.graphics;
      TiledImage image = this.decor27Image;
      // Coordinates are shifted into 14-bit fixed point. In expressions such as leftX + drawWidth
      // << 14 the addition happens before the shift, because + binds tighter than <<.
      int left = leftX << 14;
      int top = leftY << 14;
      int right = leftX + drawWidth << 14;
      int bottom = leftY + drawHeight << 14;
      // Corners are passed as top-left, top-right, bottom-left, bottom-right, followed by the full
      // source rectangle of the image in fixed point. The last argument is getRankFor(32) for
      // every decoration quad.
      renderer.drawQuad(image, left, top, right, top, left, bottom, right, bottom, 0, 0, imageWidth << 14, imageHeight << 14, getRankFor(32));
      int imageWidth1 = this.backgroundImage.getWidth();
      int imageHeight1 = this.backgroundImage.getHeight();
      GameApplet applet1 = GS60_Android_Main.applet;
      int screenHeight1 = applet1.screenHeight;
      int screenWidth1 = applet1.screenWidth;
      int units1;
      if (screenHeight1 < screenWidth1) {
        int numerator = layoutUnit2 * 70;
        int aspect = screenWidth1 > screenHeight1 ? (screenWidth1 << 14) / screenHeight1 : (screenHeight1 << 14) / screenWidth1;
        int scale = applet1.index;
        units1 = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
      } else {
        int numerator = layoutUnit2 * 90;
        units1 = Interpolator.scale(applet1.index, 996, 2, numerator);
      }
      int drawWidth1 = units1 * applet1.index / 2;
      int drawHeight1 = imageHeight1 * drawWidth1 / imageWidth1;
      // Right-aligned: the image's right edge ends 5% of the frame width inside x + width, and it
      // is raised 105/1000 of that width. For a frame 800 wide that is 40 px in and 84 px up.
      int rightX = x + width - drawWidth1 - frameImage.getWidth() * 50 / 1000;
      int rightY = y - frameImage.getWidth() * 105 / 1000;
      QuadRenderer renderer1 = GS60_Android_Main.applet.graphics;
      TiledImage image1 = this.backgroundImage;
      int left1 = rightX << 14;
      int top1 = rightY << 14;
      int right1 = rightX + drawWidth1 << 14;
      int bottom1 = rightY + drawHeight1 << 14;
      renderer1.drawQuad(image1, left1, top1, right1, top1, left1, bottom1, right1, bottom1, 0, 0, imageWidth1 << 14, imageHeight1 << 14, getRankFor(32));
    } else {
      // With showPrevious off, viewMode picks the decoration set: 0 team, 1 and 2 share the 25/26
      // set, anything else uses 27/28.
      int mode = this.viewMode;
      if (mode == 0) {
        GameApplet applet = GS60_Android_Main.applet;
        // In the team view decorations are drawn only in portrait. A landscape screen falls
        // through to the title with no corner images.
        if (applet.screenHeight >= applet.screenWidth) {
          TiledImage decor29 = this.decor29Image;
          if (decor29 == null || !decor29.isLoaded()) {
            if (this.decor29Image == null) {
              this.decor29Image = new TiledImage();
            }
            this.decor29Image.load("/m2_decor_29.png");
          }
          TiledImage decor30 = this.decor30Image;
          if (decor30 == null || !decor30.isLoaded()) {
            if (this.decor30Image == null) {
              this.decor30Image = new TiledImage();
            }
            this.decor30Image.load("/m2_decor_30.png");
          }
          TiledImage decor31 = this.decor31Image;
          if (decor31 == null || !decor31.isLoaded()) {
            if (this.decor31Image == null) {
              this.decor31Image = new TiledImage();
            }
            this.decor31Image.load("/m2_decor_31.png");
          }
          TiledImage decor32 = this.decor32Image;
          if (decor32 == null || !decor32.isLoaded()) {
            if (this.decor32Image == null) {
              this.decor32Image = new TiledImage();
            }
            this.decor32Image.load("/m2_decor_32.png");
          }
          GameApplet applet1 = GS60_Android_Main.applet;
          int screenHeight1 = applet1.screenHeight;
          int screenWidth1 = applet1.screenWidth;
          int offsetUnits;
          // Offset of 10 layout units, converted with the same orientation rule as the sizes.
          if (screenHeight1 < screenWidth1) {
            int numerator = layoutUnit2 * 10;
            int aspect = screenWidth1 > screenHeight1 ? (screenWidth1 << 14) / screenHeight1 : (screenHeight1 << 14) / screenWidth1;
            int scale = applet1.index;
            offsetUnits = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
          } else {
            int numerator = layoutUnit2 * 10;
            offsetUnits = Interpolator.scale(applet1.index, 996, 2, numerator);
          }
          // The left edge of decor 29 comes from gi.w, given the offset units, the index, 2 and x.
          int leftX = gi.w(offsetUnits, applet1.index, 2, x);
          int imageWidth = this.decor29Image.getWidth();
          int imageHeight = this.decor29Image.getHeight();
          GameApplet applet2 = GS60_Android_Main.applet;
          int screenHeight2 = applet2.screenHeight;
          int screenWidth2 = applet2.screenWidth;
          int units;
          // Decor 29 is 110 units wide in landscape and 131 in portrait.
          if (screenHeight2 < screenWidth2) {
            int numerator = layoutUnit2 * 110;
            int aspect = screenWidth2 > screenHeight2 ? (screenWidth2 << 14) / screenHeight2 : (screenHeight2 << 14) / screenWidth2;
            int scale = applet2.index;
            units = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
          } else {
            int numerator = layoutUnit2 * 131;
            units = Interpolator.scale(applet2.index, 996, 2, numerator);
          }
          int drawWidth = units * applet2.index / 2;
          int drawHeight = imageHeight * drawWidth / imageWidth;
          QuadRenderer renderer = applet2.graphics;
          TiledImage image = this.decor29Image;
          int left = leftX << 14;
          int top = y << 14;
          int right = leftX + drawWidth << 14;
          int bottom = y + drawHeight << 14;
          renderer.drawQuad(image, left, top, right, top, left, bottom, right, bottom, 0, 0, imageWidth << 14, imageHeight << 14, getRankFor(32));
          GameApplet applet3 = GS60_Android_Main.applet;
          int screenHeight3 = applet3.screenHeight;
          int screenWidth3 = applet3.screenWidth;
          int unit = layoutUnit2;
          int offsetNumerator;
          int offsetDenominator;
          // Decor 30's horizontal offset keeps numerator and denominator separate: 656 units over
          // the landscape divisor, or 875 units over index * 996 in portrait. Both are then
          // divided the same way on the next line.
          if (screenHeight3 < screenWidth3) {
            offsetNumerator = unit * 656;
            offsetDenominator = (screenWidth3 > screenHeight3 ? (screenWidth3 << 14) / screenHeight3 : (screenHeight3 << 14) / screenWidth3) <= 22937 ? applet3.index * 795
                : applet3.index * 765;
          } else {
            offsetNumerator = unit * 875;
            offsetDenominator = applet3.index * 996;
          }
          // Same truncating unit conversion as elsewhere: the denominator is halved before
          // dividing.
          int offsetUnits3 = offsetNumerator / (offsetDenominator / 2);
          int scale3 = applet3.index;
          int decorX = androidx.concurrent.futures.a_2.a(offsetUnits3, scale3, 2, x);
          // Decor 30 sits 3 layout units below y. The horizontal and vertical offsets both go
          // through the same a_2.a helper with the index and 2.
          int decorY = androidx.concurrent.futures.a_2.a(screenHeight3 < screenWidth3
              ? layoutUnit2 * 3 / (((screenWidth3 > screenHeight3 ? (screenWidth3 << 14) / screenHeight3 : (screenHeight3 << 14) / screenWidth3) <= 22937 ? scale3 * 795
              : scale3 * 765) / 2) : Interpolator.scale(scale3, 996, 2, layoutUnit2 * 3), scale3, 2, y);
          int imageWidth2 = this.decor30Image.getWidth();
          int imageHeight2 = this.decor30Image.getHeight();
          GameApplet applet4 = GS60_Android_Main.applet;
          int screenHeight4 = applet4.screenHeight;
          int screenWidth4 = applet4.screenWidth;
          int units4;
          if (screenHeight4 < screenWidth4) {
            int numerator = layoutUnit2 * 110;
            int aspect = screenWidth4 > screenHeight4 ? (screenWidth4 << 14) / screenHeight4 : (screenHeight4 << 14) / screenWidth4;
            int scale = applet4.index;
            units4 = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
          } else {
            // Decor 30 is 110 units wide in landscape and 130 in portrait, one less than decor 29
            // in portrait.
            int numerator = layoutUnit2 * 130;
            units4 = Interpolator.scale(applet4.index, 996, 2, numerator);
          }
          int drawWidth2 = units4 * applet4.index / 2;
          int drawHeight2 = imageHeight2 * drawWidth2 / imageWidth2;
          QuadRenderer renderer2 = applet4.graphics;
          TiledImage image2 = this.decor30Image;
          int left2 = decorX << 14;
          int top2 = decorY << 14;
          int right2 = decorX + drawWidth2 << 14;
          int bottom2 = decorY + drawHeight2 << 14;
          // Decor 30 uses its own corner computed above rather than the x/y of decor 29.
          renderer2.drawQuad(image2, left2, top2, right2, top2, left2, bottom2, right2, bottom2, 0, 0, imageWidth2 << 14, imageHeight2 << 14, getRankFor(32));
        }
      } else if (mode != 1 && mode != 2) {
        TiledImage decor27 = this.decor27Image;
        if (decor27 == null || !decor27.isLoaded()) {
          if (this.decor27Image == null) {
            this.decor27Image = new TiledImage();
          }
          this.decor27Image.load("/m2_decor_27.png");
        }
        TiledImage decor28 = this.backgroundImage;
        if (decor28 == null || !decor28.isLoaded()) {
          if (this.backgroundImage == null) {
            this.backgroundImage = new TiledImage();
          }
          this.backgroundImage.load("/m2_decor_28.png");
        }
        int imageWidth = this.decor27Image.getWidth();
        int imageHeight = this.decor27Image.getHeight();
        GameApplet applet = GS60_Android_Main.applet;
        int screenHeight = applet.screenHeight;
        int screenWidth = applet.screenWidth;
        int units;
        if (screenHeight < screenWidth) {
          // Unlike the previous-scores layout, this left image is 74 units in both orientations
          // and sits exactly at (x, y).
          int numerator = layoutUnit2 * 74;
          int aspect = screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth;
          int scale = applet.index;
          units = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
        } else {
          int numerator = layoutUnit2 * 74;
          units = Interpolator.scale(applet.index, 996, 2, numerator);
        }
        int drawWidth = units * applet.index / 2;
        int drawHeight = imageHeight * drawWidth / imageWidth;
        QuadRenderer renderer = applet.graphics;
        TiledImage image = this.decor27Image;
        int left = x << 14;
        // This top value is reused by every quad in this branch, so all its images share the same
        // top edge y.
        int top = y << 14;
        int right = x + drawWidth << 14;
        int bottom = drawHeight + y << 14;
        renderer.drawQuad(image, left, top, right, top, left, bottom, right, bottom, 0, 0, imageWidth << 14, imageHeight << 14, getRankFor(32));
        int imageWidth1 = this.backgroundImage.getWidth();
        int imageHeight1 = this.backgroundImage.getHeight();
        GameApplet applet1 = GS60_Android_Main.applet;
        int screenHeight1 = applet1.screenHeight;
        int screenWidth1 = applet1.screenWidth;
        int units1;
        if (screenHeight1 < screenWidth1) {
          int numerator = layoutUnit2 * 63;
          int aspect = screenWidth1 > screenHeight1 ? (screenWidth1 << 14) / screenHeight1 : (screenHeight1 << 14) / screenWidth1;
          int scale = applet1.index;
          units1 = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
        } else {
          int numerator = layoutUnit2 * 63;
          units1 = Interpolator.scale(applet1.index, 996, 2, numerator);
        }
        int drawWidth1 = units1 * applet1.index / 2;
        int drawHeight1 = imageHeight1 * drawWidth1 / imageWidth1;
        // Right-hand images are placed by subtracting their width from x + width, so they touch
        // the right edge.
        int rightEdge = x + width;
        int rightX = rightEdge - drawWidth1;
        QuadRenderer renderer1 = applet1.graphics;
        TiledImage image1 = this.backgroundImage;
        int left1 = rightX << 14;
        int right1 = rightX + drawWidth1 << 14;
        int bottom1 = drawHeight1 + y << 14;
        renderer1.drawQuad(image1, left1, top, right1, top, left1, bottom1, right1, bottom1, 0, 0, imageWidth1 << 14, imageHeight1 << 14, getRankFor(32));
        GameApplet applet2 = GS60_Android_Main.applet;
        // Portrait adds a second, inset pair of images. Landscape shows only the outer pair.
        if (applet2.screenHeight >= applet2.screenWidth) {
          TiledImage decor31 = this.decor31Image;
          if (decor31 == null || !decor31.isLoaded()) {
            if (this.decor31Image == null) {
              this.decor31Image = new TiledImage();
            }
            this.decor31Image.load("/m2_decor_31.png");
          }
          TiledImage decor32 = this.decor32Image;
          if (decor32 == null || !decor32.isLoaded()) {
            if (this.decor32Image == null) {
              this.decor32Image = new TiledImage();
            }
            this.decor32Image.load("/m2_decor_32.png");
          }
          // Inset of 120 units from the left. With layoutUnit2 = 8000 and index 2: 960000 / 996 =
          // 963, then 963 * 2 / 2 = 963 px right of x.
          int offsetNumerator = layoutUnit2 * 120;
          int scale2 = GS60_Android_Main.applet.index;
          // The conversion is written inline with the portrait divisor 996. This is consistent
          // because the branch only runs when height >= width.
          int leftX2 = offsetNumerator / (scale2 * 996 / 2) * scale2 / 2 + x;
          // The inner left image is decor 27 again, at the same 74-unit size as the outer one.
          int imageWidth2 = this.decor27Image.getWidth();
          int imageHeight2 = this.decor27Image.getHeight();
          GameApplet applet3 = GS60_Android_Main.applet;
          int screenHeight3 = applet3.screenHeight;
          int screenWidth3 = applet3.screenWidth;
          int units3;
          if (screenHeight3 < screenWidth3) {
            int numerator = layoutUnit2 * 74;
            int aspect = screenWidth3 > screenHeight3 ? (screenWidth3 << 14) / screenHeight3 : (screenHeight3 << 14) / screenWidth3;
            int scale = applet3.index;
            units3 = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
          } else {
            int numerator = layoutUnit2 * 74;
            units3 = Interpolator.scale(applet3.index, 996, 2, numerator);
          }
          int drawWidth2 = units3 * applet3.index / 2;
          int drawHeight2 = imageHeight2 * drawWidth2 / imageWidth2;
          QuadRenderer renderer2 = applet3.graphics;
          TiledImage image2 = this.decor27Image;
          int left2 = leftX2 << 14;
          int right2 = leftX2 + drawWidth2 << 14;
          int bottom2 = y + drawHeight2 << 14;
          renderer2.drawQuad(image2, left2, top, right2, top, left2, bottom2, right2, bottom2, 0, 0, imageWidth2 << 14, imageHeight2 << 14, getRankFor(32));
          // The inner right image ends 176 units left of the right edge, with its left edge at
          // rightX2.
          int offsetNumerator2 = layoutUnit2 * 176;
          int scale3 = GS60_Android_Main.applet.index;
          int rightX2 = rightEdge - offsetNumerator2 / (scale3 * 996 / 2) * scale3 / 2;
          int imageWidth3 = this.backgroundImage.getWidth();
          int imageHeight3 = this.backgroundImage.getHeight();
          GameApplet applet4 = GS60_Android_Main.applet;
          int screenHeight4 = applet4.screenHeight;
          int screenWidth4 = applet4.screenWidth;
          int units4;
          if (screenHeight4 < screenWidth4) {
            int numerator = layoutUnit2 * 63;
            int aspect = screenWidth4 > screenHeight4 ? (screenWidth4 << 14) / screenHeight4 : (screenHeight4 << 14) / screenWidth4;
            int scale = applet4.index;
            units4 = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
          } else {
            int numerator = layoutUnit2 * 63;
            units4 = Interpolator.scale(applet4.index, 996, 2, numerator);
          }
          int drawWidth3 = units4 * applet4.index / 2;
          int drawHeight3 = imageHeight3 * drawWidth3 / imageWidth3;
          QuadRenderer renderer3 = applet4.graphics;
          TiledImage image3 = this.backgroundImage;
          int left3 = rightX2 << 14;
          int right3 = rightX2 + drawWidth3 << 14;
          int bottom3 = drawHeight3 + y << 14;
          // Decor 28 is drawn again here, 63 units wide like the outer right image.
          renderer3.drawQuad(image3, left3, top, right3, top, left3, bottom3, right3, bottom3, 0, 0, imageWidth3 << 14, imageHeight3 << 14, getRankFor(32));
        }
      } else {
        // Modes 1 and 2 share one header: decor 25 at the top-left corner and decor 26 at the
        // top-right.
        TiledImage decor25 = this.decor25Image;
        if (decor25 == null || !decor25.isLoaded()) {
          if (this.decor25Image == null) {
            this.decor25Image = new TiledImage();
          }
          this.decor25Image.load("/m2_decor_25.png");
        }
        TiledImage decor26 = this.decor26Image;
        if (decor26 == null || !decor26.isLoaded()) {
          if (this.decor26Image == null) {
            this.decor26Image = new TiledImage();
          }
          this.decor26Image.load("/m2_decor_26.png");
        }
        int imageWidth = this.decor25Image.getWidth();
        int imageHeight = this.decor25Image.getHeight();
        GameApplet applet = GS60_Android_Main.applet;
        int screenHeight = applet.screenHeight;
        int screenWidth = applet.screenWidth;
        int units;
        if (screenHeight < screenWidth) {
          // Decor 25 is 90 units wide in both orientations.
          int numerator = layoutUnit2 * 90;
          int aspect = screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth;
          int scale = applet.index;
          units = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
        } else {
          int numerator = layoutUnit2 * 90;
          units = Interpolator.scale(applet.index, 996, 2, numerator);
        }
        int drawWidth = units * applet.index / 2;
        int drawHeight = imageHeight * drawWidth / imageWidth;
        QuadRenderer renderer = applet.graphics;
        TiledImage image = this.decor25Image;
        int left = x << 14;
        int top = y << 14;
        int right = drawWidth + x << 14;
        int bottom = drawHeight + y << 14;
        renderer.drawQuad(image, left, top, right, top, left, bottom, right, bottom, 0, 0, imageWidth << 14, imageHeight << 14, getRankFor(32));
        int imageWidth1 = this.decor26Image.getWidth();
        int imageHeight1 = this.decor26Image.getHeight();
        GameApplet applet1 = GS60_Android_Main.applet;
        int screenHeight1 = applet1.screenHeight;
        int screenWidth1 = applet1.screenWidth;
        int units1;
        if (screenHeight1 < screenWidth1) {
          // Decor 26 is 100 units wide and right-aligned to x + width.
          int numerator = layoutUnit2 * 100;
          int aspect = screenWidth1 > screenHeight1 ? (screenWidth1 << 14) / screenHeight1 : (screenHeight1 << 14) / screenWidth1;
          int scale = applet1.index;
          units1 = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
        } else {
          int numerator = layoutUnit2 * 100;
          units1 = Interpolator.scale(applet1.index, 996, 2, numerator);
        }
        int drawWidth1 = units1 * applet1.index / 2;
        int drawHeight1 = imageHeight1 * drawWidth1 / imageWidth1;
        int rightEdge = x + width;
        int rightX = rightEdge - drawWidth1;
        QuadRenderer renderer1 = applet1.graphics;
        TiledImage image1 = this.decor26Image;
        int left1 = rightX << 14;
        int right1 = rightX + drawWidth1 << 14;
        int bottom1 = drawHeight1 + y << 14;
        renderer1.drawQuad(image1, left1, top, right1, top, left1, bottom1, right1, bottom1, 0, 0, imageWidth1 << 14, imageHeight1 << 14, getRankFor(32));
        GameApplet applet2 = GS60_Android_Main.applet;
        // Portrait again adds an inner pair, here decor 31 and decor 32.
        if (applet2.screenHeight >= applet2.screenWidth) {
          TiledImage decor31 = this.decor31Image;
          if (decor31 == null || !decor31.isLoaded()) {
            if (this.decor31Image == null) {
              this.decor31Image = new TiledImage();
            }
            this.decor31Image.load("/m2_decor_31.png");
          }
          TiledImage decor32 = this.decor32Image;
          if (decor32 == null || !decor32.isLoaded()) {
            if (this.decor32Image == null) {
              this.decor32Image = new TiledImage();
            }
            this.decor32Image.load("/m2_decor_32.png");
          }
          // Decor 31 starts 165 units right of x, using the same inline portrait conversion as the
          // inset above.
          int offsetNumerator = layoutUnit2 * 165;
          int scale2 = GS60_Android_Main.applet.index;
          int leftX2 = offsetNumerator / (scale2 * 996 / 2) * scale2 / 2 + x;
          int imageWidth2 = this.decor31Image.getWidth();
          int imageHeight2 = this.decor31Image.getHeight();
          GameApplet applet3 = GS60_Android_Main.applet;
          int screenHeight3 = applet3.screenHeight;
          int screenWidth3 = applet3.screenWidth;
          int units3;
          if (screenHeight3 < screenWidth3) {
            // Decor 31 is 68 units wide.
            int numerator = layoutUnit2 * 68;
            int aspect = screenWidth3 > screenHeight3 ? (screenWidth3 << 14) / screenHeight3 : (screenHeight3 << 14) / screenWidth3;
            int scale = applet3.index;
            units3 = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
          } else {
            int numerator = layoutUnit2 * 68;
            units3 = Interpolator.scale(applet3.index, 996, 2, numerator);
          }
          int drawWidth2 = units3 * applet3.index / 2;
          int drawHeight2 = imageHeight2 * drawWidth2 / imageWidth2;
          QuadRenderer renderer2 = applet3.graphics;
          TiledImage image2 = this.decor31Image;
          int left2 = leftX2 << 14;
          int right2 = leftX2 + drawWidth2 << 14;
          int bottom2 = y + drawHeight2 << 14;
          renderer2.drawQuad(image2, left2, top, right2, top, left2, bottom2, right2, bottom2, 0, 0, imageWidth2 << 14, imageHeight2 << 14, getRankFor(32));
          // Decor 32's left edge is 219 units left of the right edge.
          int offsetNumerator2 = layoutUnit2 * 219;
          int scale3 = GS60_Android_Main.applet.index;
          int rightX2 = rightEdge - offsetNumerator2 / (scale3 * 996 / 2) * scale3 / 2;
          int imageWidth3 = this.decor32Image.getWidth();
          int imageHeight3 = this.decor32Image.getHeight();
          GameApplet applet4 = GS60_Android_Main.applet;
          int screenHeight4 = applet4.screenHeight;
          int screenWidth4 = applet4.screenWidth;
          int units4;
          if (screenHeight4 < screenWidth4) {
            // Decor 32 is 43 units wide, so it spans from 219 to 176 units before the right edge.
            int numerator = layoutUnit2 * 43;
            int aspect = screenWidth4 > screenHeight4 ? (screenWidth4 << 14) / screenHeight4 : (screenHeight4 << 14) / screenWidth4;
            int scale = applet4.index;
            units4 = numerator / ((aspect <= 22937 ? scale * 795 : scale * 765) / 2);
          } else {
            int numerator = layoutUnit2 * 43;
            units4 = Interpolator.scale(applet4.index, 996, 2, numerator);
          }
          int drawWidth3 = units4 * applet4.index / 2;
          int drawHeight3 = imageHeight3 * drawWidth3 / imageWidth3;
          QuadRenderer renderer3 = applet4.graphics;
          TiledImage image3 = this.decor32Image;
          int left3 = rightX2 << 14;
          int right3 = rightX2 + drawWidth3 << 14;
          int bottom3 = drawHeight3 + y << 14;
          renderer3.drawQuad(image3, left3, top, right3, top, left3, bottom3, right3, bottom3, 0, 0, imageWidth3 << 14, imageHeight3 << 14, getRankFor(32));
        }
      }
    }

    // --- header title ---
    GameApplet applet = GS60_Android_Main.applet;
    // The title and countdown run for every mode, after whichever decorations were drawn.
    int screenHeight = applet.screenHeight;
    int screenWidth = applet.screenWidth;
    int unit = layoutUnit2;
    int titleNumerator;
    int titleDenominator;
    // Title height is 28 units in landscape and 17 in portrait, each with its own denominator.
    if (screenHeight < screenWidth) {
      titleNumerator = unit * 28;
      titleDenominator = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? applet.index * 795 : applet.index * 765;
    } else {
      titleNumerator = unit * 17;
      titleDenominator = applet.index * 996;
    }
    // Same truncating conversion: halve the denominator, divide, then multiply by index / 2 on the
    // next lines.
    int titleUnits = titleNumerator / (titleDenominator / 2);
    int scale = applet.index;
    int titleHeight = titleUnits * scale / 2;
    int mode = this.viewMode;
    int titleOffset;
    // Only the live team view gets a fixed 78-unit value from Interpolator.layoutOffset. Every
    // other header uses -y - titleHeight.
    if (mode == 0 && !showPrevious) {
      titleOffset = Interpolator.layoutOffset(screenHeight < screenWidth ? (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765
          : scale * 996, 2, unit * 78, scale, 2);
    } else {
      titleOffset = -y - titleHeight;
    }
    int marginNumerator;
    int marginDenominator;
    // Side margin is 40 units in landscape and 129 in portrait. The text area is width minus a
    // margin on each side.
    if (screenHeight < screenWidth) {
      marginNumerator = unit * 40;
      marginDenominator = (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? scale * 795 : scale * 765;
    } else {
      marginNumerator = unit * 129;
      marginDenominator = scale * 996;
    }
    int margin = Interpolator.layoutOffset(marginDenominator, 2, marginNumerator, scale, 2);
    int titleX = x + margin;
    int titleY;
    // A landscape team view with teamState 1 (the "Change Team" title) positions the title with a
    // separate helper that combines a constant of -126, -110 or -109 by orientation and aspect
    // ratio with titleOffset and y.
    if (screenHeight < screenWidth && !showPrevious && mode == 0 && applet.aboutScreen.teamState == 1) {
      titleY = android.support.v4.media.q_2.d(-((screenHeight < screenWidth
          ? (screenWidth > screenHeight ? (screenWidth << 14) / screenHeight : (screenHeight << 14) / screenWidth) <= 22937 ? -126 : -110 : -109) * scale / 2), titleOffset, 2,
          y);
    } else {
      // All other headers derive titleY from titleHeight, 20, 1000 and y + titleHeight through
      // a_2.a.
      titleY = androidx.concurrent.futures.a_2.a(titleHeight, 20, 1000, y + titleHeight);
    }
    // The value from getRankFor(31) is stored in slot 0 of counterWa before the text is drawn.
    int rank = getRankFor(31);
    applet.counterWa.setValue(0, rank);
    GameApplet applet1 = GS60_Android_Main.applet;
    String label;
    // Label choice: previous scores first, then mode 0 splits on teamState, mode 1 is world, and
    // any remaining mode reads "Friend Scores".
    if (showPrevious) {
      label = "Your Previous Scores";
    } else {
      int currentMode = this.viewMode;
      label = currentMode == 0 ? currentMode == 0 && applet1.aboutScreen.teamState == 1 ? "Change Team" : "Weekly Team Tournament"
          : currentMode == 1 ? "World Scores" : "Friend Scores";
    }
    // The text gets titleX, titleY, the width left after both margins and titleOffset, so it
    // depends on every value computed above.
    applet1.drawText(titleX, titleY, width - margin * 2, titleOffset, label, 1);

    // --- tournament countdown ---
    if (!showPrevious) {
      // The countdown never appears over the previous-scores header.
      int currentMode = this.viewMode;
      // The condition reduces to viewMode == 0 and teamState != 1, so the timer is hidden exactly
      // when the title reads "Change Team".
      if (currentMode == 0 && (currentMode != 0 || GS60_Android_Main.applet.aboutScreen.teamState != 1)) {
        GameApplet applet2 = GS60_Android_Main.applet;
        int screenHeight2 = applet2.screenHeight;
        int screenWidth2 = applet2.screenWidth;
        int unit2 = layoutUnit2;
        // Timer pill height comes from 28 units, using the same divisor rule as the title in
        // landscape and 996 in portrait.
        int timerUnits = unit2 * 28 / ((screenHeight2 < screenWidth2
            ? (screenWidth2 > screenHeight2 ? (screenWidth2 << 14) / screenHeight2 : (screenHeight2 << 14) / screenWidth2) <= 22937 ? applet2.index * 795
            : applet2.index * 765 : applet2.index * 996) / 2);
        int scale2 = applet2.index;
        int timerHeight = timerUnits * scale2 / 2;
        // Pill width is 170 units through Interpolator.layoutOffset.
        int timerWidth = Interpolator.layoutOffset(screenHeight2 < screenWidth2
            ? (screenWidth2 > screenHeight2 ? (screenWidth2 << 14) / screenHeight2 : (screenHeight2 << 14) / screenWidth2) <= 22937 ? scale2 * 795 : scale2 * 765
            : scale2 * 996, 2, unit2 * 170, scale2, 2);
        int rowNumerator;
        int rowDenominator;
        if (screenHeight2 < screenWidth2) {
          // The vertical offset below the title is 18 or 10 units in landscape and 17 or 16 units
          // in portrait, chosen by whether the aspect ratio is at most 22937 (about 1.4).
          rowNumerator = ((screenWidth2 > screenHeight2 ? (screenWidth2 << 14) / screenHeight2 : (screenHeight2 << 14) / screenWidth2) <= 22937 ? 18 : 10) * unit2;
          rowDenominator = (screenWidth2 > screenHeight2 ? (screenWidth2 << 14) / screenHeight2 : (screenHeight2 << 14) / screenWidth2) <= 22937 ? scale2 * 795 : scale2 * 765;
        } else {
          rowNumerator = ((screenWidth2 > screenHeight2 ? (screenWidth2 << 14) / screenHeight2 : (screenHeight2 << 14) / screenWidth2) <= 22937 ? 17 : 16) * unit2;
          rowDenominator = scale2 * 996;
        }
        // The pill is centred vertically on titleY + titleOffset plus the row offset: half its
        // height is subtracted from that point.
        int timerY = rowNumerator / (rowDenominator / 2) * scale2 / 2 + titleOffset - timerHeight / 2 + titleY;
        // Remaining seconds are animFrame minus whole seconds since dailyStart. With animFrame
        // 86400 and dailyStart one hour ago, the value is 82800. The horizontal middle of the
        // header, x + width / 2, is passed as the x coordinate.
        drawTimerPill(animFrame - ((int) (System.currentTimeMillis() / 1000L) - dailyStart), width / 2 + x, timerY, timerWidth, timerHeight, true);
      }
    }
  }
}
