/*
 * Draws a modal team statistics window over the leaderboard: a dimmed backdrop, a window that
 * zooms in or out, a tiled wallpaper, a framed scrollable list of up to five optional sections, a
 * close button, a title built from the team name, and optional help text. drawTeamStats is called
 * once per frame. It draws nothing until no loads are pending, no overlay is open and columnIndex
 * selects a team. Its state lives in fields that persist across frames: the animation start time,
 * the scroll position (both in pixels and as a 14-bit fraction), and the list rectangle it
 * publishes in popupX to popupHeight. Most geometry is 14-bit fixed point, where 16384 means 1.0,
 * and most sizes are proportions of a 1414- or 1000-unit design width. Setting active plays the
 * same animation backwards and clears columnIndex when it ends, so later calls stop drawing.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;
import com.google.common.collect.gi;

/**
 * Keeps the popup's images, animation timing and scroll state in fields so they survive from one
 * frame to the next.
 */
public final class LeaderboardScreen extends Screen {
    public TiledImage frameWhiteOuter;
    public TiledImage frameOutlineStroke;
    public TiledImage fillFrameImage;
    public int centerX;
    public int teamScore;
    public int teamRank;
    public int adjustedRank;
    public int memberCount;
    /**
     * Uptime in milliseconds at which the open or close animation began. 0 means not started, so
     * the next drawTeamStats call stamps the current time.
     */
    public int animStartTime2;
    /**
     * When true, the fade and zoom run in reverse. When the 300 ms reverse zoom finishes,
     * drawTeamStats sets columnIndex to 0.
     */
    public boolean active;
    public TiledImage backImage;
    public TiledImage badgeImage;
    public TiledImage cardFaceA;
    public TiledImage cardFaceB;
    public int selectedRow;
    public TiledImage ribbonFirst;
    public TiledImage ribbonDark;
    public boolean isLoaded;
    public TiledImage ribbonInner;
    public TiledImage highlightA;
    public int headerTimer;
    public Animation animStart;
    public TiledImage closeButtonImage;
    public Animation auxAnimB;
    /**
     * drawTeamStats draws nothing while this is nonzero.
     */
    public int pendingLoads;
    public Animation auxAnimC;
    public TiledImage frameImage2;
    public TiledImage highlightB;
    public int footerTimer;
    public Animation auxAnimD;
    public TiledImage innerImage;
    public Animation allTimeBestAnim;
    public TiledImage circleImage;
    public TiledImage wallpaperImage;
    /**
     * Current scroll offset of the section list in pixels. It is forced to 0 when every section
     * fits.
     */
    public int contribProgress;
    /**
     * The same scroll offset as a 14-bit fraction of the scrollable range. It restores the
     * position after the viewport or content height changes.
     */
    public int contribCursor;
    public int teamsCount;
    public boolean teamEliteVisible;
    /**
     * When set, the next frame re-initialises the scroller and clears the flag. It is also cleared
     * whenever the list fits without scrolling.
     */
    public boolean highlighted;
    /**
     * With popupY, popupWidth and popupHeight, the on-screen rectangle of the list viewport after
     * the zoom scale is applied. It is rewritten every drawn frame.
     */
    public int popupX;
    public int popupY;
    public int popupWidth;
    public int popupHeight;
    public final ScrollState scroller = new ScrollState();
    public final int[] columnX;
    public final long[][] bitBoards2;
    public final int[] indexTable;
    public final short[][] shortTable;
    public final int[][] cellOffsets;
    public final int[][] cardGrid;
    public final int[][][] cardGrid3d;
    public final int[] rowSizes;
    public final int[][] cellValues;
    public final int[] fillPercents;
    public final int[][][] cellGrid;
    public final int[] kbIndexes;
    public final int[][] columnValues;
    public boolean clipEnabled;
    public boolean clipFlag;
    public boolean disabled;
    public boolean loaded;
    public boolean loading;
    /**
     * 0 hides the help text. Values 1 to 6 choose which help message is drawn.
     */
    public int helpTopic;
    /**
     * Bit mask of sections to show: 1 rank, 2 members, 4 favorite games, 8 adjusted rank, 0x10
     * all-time best. They are stacked top to bottom in that order.
     */
    public int panelFlags;
    public boolean flagged;
    /**
     * Team entry shown, indexing the TeamNames string table. A value of 0 or less stops the popup
     * from drawing.
     */
    public int columnIndex;
    public StringTable stringTable;
    /**
     * With cursorY, the viewport height and content height seen on the last scrolling frame. A
     * scroller reset compares them to decide whether the pixel offset is still valid.
     */
    public int cursorX;
    public int cursorY;

    public final void drawTeamStats() {
        // All three conditions must hold. While they fail, only the method's closing ad refresh
        // check is skipped too.
        if (pendingLoads == 0 && GS60_Android_Main.applet.overlay.depth == 0 && columnIndex > 0) {
            StringBuffer buffer = new StringBuffer(1024);
            // Runs ahead of the layout queries further down, which read animStart and the three
            // aux animations.
            loadTeamDetailAnims();
            // Each frame image is created on first use. It is loaded again on every frame whose
            // loaded flag is false, so a load that has not completed is retried on the next call.
            TiledImage whiteOuter = frameWhiteOuter;
            if (whiteOuter == null || !whiteOuter.loaded) {
                if (whiteOuter == null) {
                    frameWhiteOuter = new TiledImage();
                }
                frameWhiteOuter.load("/m2_leaderboard_frame_white_outer.png");
            }
            TiledImage outlineStroke = frameOutlineStroke;
            if (outlineStroke == null || !outlineStroke.loaded) {
                if (outlineStroke == null) {
                    frameOutlineStroke = new TiledImage();
                }
                frameOutlineStroke.load("/m2_leaderboard_frame_outline_stroke_color.png");
            }
            TiledImage outlineFill = fillFrameImage;
            if (outlineFill == null || !outlineFill.loaded) {
                if (outlineFill == null) {
                    fillFrameImage = new TiledImage();
                }
                fillFrameImage.load("/m2_leaderboard_frame_outline_fill_color.png");
            }
            TiledImage whiteOuterAgain = frameWhiteOuter;
            if (whiteOuterAgain == null || !whiteOuterAgain.loaded) {
                if (whiteOuterAgain == null) {
                    frameWhiteOuter = new TiledImage();
                }
                frameWhiteOuter.load("/m2_leaderboard_frame_white_outer.png");
            }
            TiledImage outsideFillImage = frameImage2;
            if (outsideFillImage == null || !outsideFillImage.loaded) {
                if (outsideFillImage == null) {
                    frameImage2 = new TiledImage();
                }
                frameImage2.load("/m2_window_outside_fill_color.png");
            }
            TiledImage innerImage = this.innerImage;
            if (innerImage == null || !innerImage.loaded) {
                if (innerImage == null) {
                    this.innerImage = new TiledImage();
                }
                this.innerImage.load("/m2_window_outside_stroke_color.png");
            }
            TiledImage wallpaperImage = this.wallpaperImage;
            if (wallpaperImage == null || !wallpaperImage.loaded) {
                if (wallpaperImage == null) {
                    this.wallpaperImage = new TiledImage();
                }
                this.wallpaperImage.load("/m2_wallpaper_pattern_3.png");
            }
            // Truncating uptime to int can wrap. A negative elapsed time restarts the animation at
            // 0 instead of producing a huge jump.
            int now = (int) SystemClock.uptimeMillis();
            if (animStartTime2 == 0) {
                animStartTime2 = now;
            }
            int elapsed = now - animStartTime2;
            if (elapsed < 0) {
                animStartTime2 = now;
                elapsed = 0;
            }
            // backdrop fades over 150 ms, the window scales over 300 ms
            int fadeAlpha;
            // Example: at 75 ms the backdrop alpha is 75*192/150 = 96, and closing reverses it to
            // 192-96 = 96. From 150 ms on, it holds 192 when opening and 0 when closing.
            if (elapsed < 150) {
                fadeAlpha = elapsed * 192 / 150;
                GameApplet applet = GS60_Android_Main.applet;
                if (16 < applet.frameInterval) {
                    applet.frameInterval = 16;
                }
                if (active) {
                    fadeAlpha = 192 - fadeAlpha;
                }
            } else if (active) {
                fadeAlpha = 0;
            } else {
                fadeAlpha = 192;
            }
            // Breaking out of this labeled block skips all drawing but still reaches the ad
            // refresh check after it.
            draw: {
                int scale;
                if (elapsed < 300) {
                    GameApplet applet = GS60_Android_Main.applet;
                    if (16 < applet.frameInterval) {
                        applet.frameInterval = 16;
                    }
                    // scale is 14-bit fixed point, where 16384 is full size. When closing, it runs
                    // from 16384 down toward 0 over the same 300 ms.
                    scale = GameApplet.rampFraction(elapsed, 300, true);
                    if (active) {
                        scale = 16384 - scale;
                    }
                } else {
                    // After the closing zoom completes, clearing columnIndex makes the outer gate
                    // fail on every later call.
                    if (active) {
                        columnIndex = 0;
                        break draw;
                    }
                    scale = 16384;
                }
                GameApplet applet = GS60_Android_Main.applet;
                // The backdrop is a black full-screen rectangle at fadeAlpha, drawn on layer 0.
                // The previous layer is then restored before switching to layer 28 for the window.
                applet.renderer.alpha = fadeAlpha;
                applet.fillColor = 0;
                int savedLayer = applet.swapLayer(0, false);
                GameApplet applet1 = GS60_Android_Main.applet;
                applet1.fillRect(0, 0, applet1.screenWidth, applet1.screenHeight);
                GS60_Android_Main.applet.swapLayer(savedLayer, true);
                int outerLayer = GS60_Android_Main.applet.swapLayer(28, false);
                GameApplet applet2 = GS60_Android_Main.applet;
                applet2.renderer.alpha = 255;
                applet2.drawOffset = 0;
                int screenW = applet2.screenWidth;
                int screenH = applet2.screenHeight;
                int panelWidth;
                // The long-to-short side ratio in 14-bit fixed point is compared with 22937, about
                // 1.4. Example: 1920x1080 gives 29127, an elongated screen, while 1024x768 gives
                // 21845 and counts as near-square.
                if ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) <= 22937) {
                    // Near-square screens and elongated landscape screens use 1414/1537 of the
                    // width, about 92%. Elongated portrait screens use 993/1000.
                    panelWidth = screenW * 1414 / 1537;
                } else if (screenW < screenH) {
                    panelWidth = screenW * 993 / 1000;
                } else {
                    panelWidth = screenW * 1414 / 1537;
                }
                int windowWidth;
                // On elongated landscape screens the window is also capped at 1.2 times the screen
                // height. Example: 1920x1080 gives panelWidth 1766 and a cap of 1296, so
                // windowWidth becomes 1296.
                if (screenW > screenH && (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) > 22937) {
                    windowWidth = screenH * 120 / 100;
                    if (panelWidth <= windowWidth) {
                        windowWidth = panelWidth;
                    }
                } else {
                    windowWidth = panelWidth;
                }
                // The sizes that follow are proportions of windowWidth on a 1414-unit design width
                // (1000 units for the elongated portrait variant). Example: windowWidth 1296 on a
                // landscape screen gives margin 18, innerWidth 1193 and headerHeight 175.
                int margin = windowWidth * 20 / 1414;
                int innerWidth = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) > 22937 && screenW < screenH ? windowWidth * 931 / 1000
                        : windowWidth * 1302 / 1414;
                int headerHeight = (screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) > 22937 && screenW < screenH ? windowWidth * 212 / 1000
                        : windowWidth * 192 / 1414;
                int innerX = (windowWidth - innerWidth) / 2;
                // Converts a fraction of the stroke image width to pixels at the current uiScale.
                // The value is shifted into 14-bit fixed point, multiplied by the 14-bit uiScale,
                // then shifted back twice. The same pattern recurs for every inset below.
                int frameInset = (int) ((long) (frameOutlineStroke.width * 11 / 64 << 14) * applet2.uiScale >> 14) >> 14;
                int spacing = ((screenH > screenW ? (screenH << 14) / screenW : (screenW << 14) / screenH) > 22937 && screenW < screenH ? windowWidth * 6 : windowWidth * 12)
                        / 1414;
                // Leaves room for the frame inset on both sides, three gaps and the scroll bar
                // margin.
                int contentWidth = innerWidth - frameInset * 2 - spacing * 3 - margin;
                int contentX = innerX + frameInset + spacing;
                int contentTop = frameInset + headerHeight + spacing;
                int startWidth = applet2.layout.getInt(animStart, "Width", 0);
                int startHeight = Layout.scaledSize(GS60_Android_Main.applet.layout, animStart, "Height", 0, contentWidth, startWidth);
                int auxBWidth = GS60_Android_Main.applet.layout.getInt(auxAnimB, "Width", 0);
                int auxBHeight = Layout.scaledSize(GS60_Android_Main.applet.layout, auxAnimB, "Height", 0, contentWidth, auxBWidth);
                int auxCWidth = GS60_Android_Main.applet.layout.getInt(auxAnimC, "Width", 0);
                int auxCHeight = Layout.scaledSize(GS60_Android_Main.applet.layout, auxAnimC, "Height", 0, contentWidth, auxCWidth);
                int auxDWidth = GS60_Android_Main.applet.layout.getInt(auxAnimD, "Width", 0);
                int auxDHeight = Layout.scaledSize(GS60_Android_Main.applet.layout, auxAnimD, "Height", 0, contentWidth, auxDWidth);
                int allTimeBestWidth = GS60_Android_Main.applet.layout.getInt(allTimeBestAnim, "Width", 0);
                int allTimeBestHeight = Layout.scaledSize(GS60_Android_Main.applet.layout, allTimeBestAnim, "Height", 0, contentWidth, allTimeBestWidth);
                GameApplet applet3 = GS60_Android_Main.applet;
                // The scrollable total starts with the banner height when a banner is visible.
                // Each flagged section then adds its height in the same order used for drawing.
                int totalHeight = 0 + (applet3.adManager.bannerVisible ? GS60_Android_Main.applet.adManager.bannerHeight() : 0);
                int flags = panelFlags;
                if ((flags & 1) != 0) {
                    totalHeight += startHeight;
                }
                if ((flags & 2) != 0) {
                    totalHeight += auxBHeight;
                }
                if ((flags & 4) != 0) {
                    totalHeight += auxCHeight;
                }
                if ((flags & 8) != 0) {
                    totalHeight += auxDHeight;
                }
                int contentHeight = (flags & 0x10) != 0 ? totalHeight + allTimeBestHeight : totalHeight;
                int windowX = android.support.v4.media.q_2.d(centerX, windowWidth, 2, 0);
                int windowY = windowWidth * 49 / 1414;
                GameApplet applet4 = GS60_Android_Main.applet;
                // The window's bottom edge lies 2*windowY below the screen bottom. Only its top
                // and sides are ever visible.
                int windowHeight = applet4.screenHeight + windowY;
                int scrollBarBase = android.support.v4.media.q_2.C(windowX, contentX, contentWidth, spacing);
                int innerHeight = windowHeight - contentTop;
                int scrollBarX = scrollBarBase + ((int) ((long) (frameOutlineStroke.width * 4 / 64 << 14) * applet4.uiScale >> 14) >> 14) - margin / 2;
                applet4.touchLayer = 74000;
                Renderer renderer = applet4.renderer;
                int pivotX = windowWidth / 2 + windowX;
                int pivotY = windowHeight / 2 + windowY;
                // The window drawing that follows is zoomed about the window centre by scale,
                // which is how the open and close animation is applied.
                renderer.pushScale(scale, scale, pivotX << 14, pivotY << 14, 0);
                GameApplet applet5 = GS60_Android_Main.applet;
                applet5.renderer.addBlocker(0, 0, applet5.screenWidth, applet5.screenHeight, 74000, 24);
                GameApplet applet6 = GS60_Android_Main.applet;
                boolean inside;
                // The touch test shifts the rectangle into touch coordinates by subtracting the
                // applet offset. Points on the edges count as inside.
                if (applet6.touchDown) {
                    int touchX = applet6.touchX;
                    int left = 0 - applet6.offsetX;
                    if (touchX >= left && touchX <= left + applet6.screenWidth) {
                        int touchY = applet6.touchY;
                        int top = 0 - applet6.offsetY;
                        if (touchY >= top && touchY <= top + applet6.screenHeight) {
                            inside = true;
                        } else {
                            inside = false;
                        }
                    } else {
                        inside = false;
                    }
                } else {
                    inside = false;
                }
                applet6.touchInside = inside;
                applet6.renderer.addBlocker(windowX, windowY, windowWidth, windowHeight, 0, 24);
                GameApplet applet7 = GS60_Android_Main.applet;
                boolean insideWindow;
                if (applet7.touchDown) {
                    int touchX = applet7.touchX;
                    int left = windowX - applet7.offsetX;
                    if (touchX >= left && touchX <= left + windowWidth) {
                        int touchY = applet7.touchY;
                        int top = windowY - applet7.offsetY;
                        if (touchY >= top && touchY <= top + windowHeight) {
                            insideWindow = true;
                        } else {
                            insideWindow = false;
                        }
                    } else {
                        insideWindow = false;
                    }
                } else {
                    insideWindow = false;
                }
                // This overwrites the full-screen result, so afterwards touchInside reflects only
                // whether the touch lies within the window rectangle.
                applet7.touchInside = insideWindow;
                TiledImage outsideFill = frameImage2;
                int sliceWidth = outsideFill.width;
                int sliceHeight = outsideFill.height;
                // Nine-patch corners are a third of the source image in each direction.
                int cornerWidth = sliceWidth / 3;
                int cornerHeight = sliceHeight / 3;
                applet7.drawNinePatch(outsideFill, windowX, windowY, windowWidth, windowHeight, sliceWidth, sliceHeight, cornerWidth, cornerHeight, 0, 1, 16773826, applet7.uiScale);
                // One wallpaper image width maps to windowWidth*10/105 pixels, and the vertical
                // scale is 14090/16384 (about 0.86) of the horizontal one. Example: windowWidth
                // 1296 and a 128-pixel-wide pattern give (123<<14)/128 = 15744.
                int patternScaleX = (windowWidth * 10 / 105 << 14) / this.wallpaperImage.width;
                long patternScale = patternScaleX;
                int patternScaleY = (int) (14090L * patternScale >> 14);
                // The border inset is 12/90 of the slice width for slices wider than 90 and 13/90
                // otherwise, scaled by uiScale. The clip is inset on the top and sides only,
                // because the window bottom is off screen.
                long borderBase = (sliceWidth > 90 ? 12 : 13) * sliceWidth / 90 << 14;
                GameApplet applet8 = GS60_Android_Main.applet;
                int border = (int) (borderBase * applet8.uiScale >> 14) >> 14;
                applet8.renderer.pushClip(windowX + border, windowY + border, windowWidth - border * 2, windowHeight - border, 1);
                Renderer renderer1 = GS60_Android_Main.applet.renderer;
                int windowXFixed = windowX << 14;
                int windowYFixed = windowY << 14;
                renderer1.pushScale(patternScaleX, patternScaleY, windowXFixed, windowYFixed, 0);
                // 268435456 is 1<<28, so this is the 14-bit reciprocal of the pattern scale.
                // tilesX and tilesY express the window size in pre-scale units, so the quad drawn
                // under pushScale spans the whole window.
                long inverseScaleX = (int) (268435456L / patternScale);
                int tilesX = (int) ((windowWidth << 14) * inverseScaleX >> 14) >> 14;
                long windowHeightFixed = windowHeight << 14;
                int tilesY = (int) ((int) (268435456L / patternScaleY) * windowHeightFixed >> 14) >> 14;
                Renderer renderer2 = GS60_Android_Main.applet.renderer;
                // The wallpaper is drawn at alpha 8 of 255, making it very faint over the outside
                // fill.
                renderer2.alpha = 8;
                TiledImage pattern = this.wallpaperImage;
                int rightFixed = windowX + tilesX << 14;
                int bottomFixed = windowY + tilesY << 14;
                int topRightY = windowYFixed;
                int bottomLeftX = windowXFixed;
                int bottomRightX = rightFixed;
                int patternWidthFixed = tilesX << 14;
                renderer2.drawQuad(pattern, windowXFixed, windowYFixed, rightFixed, topRightY, bottomLeftX, bottomFixed, bottomRightX, bottomFixed, 0, 0, patternWidthFixed, tilesY << 14, 3942428);
                Renderer renderer3 = GS60_Android_Main.applet.renderer;
                renderer3.alpha = 255;
                renderer3.popTransform();
                GS60_Android_Main.applet.renderer.popClip();
                GameApplet applet9 = GS60_Android_Main.applet;
                applet9.drawNinePatch(this.innerImage, windowX, windowY, windowWidth, windowHeight, sliceWidth, sliceHeight, cornerWidth, cornerHeight, 0, 1, 14716959, applet9.uiScale);
                int panelX = windowX + innerX;
                int panelY = windowY + headerHeight;
                long insetBase = frameOutlineStroke.width * 10 / 64 << 14;
                GameApplet applet10 = GS60_Android_Main.applet;
                int inset = (int) (insetBase * applet10.uiScale >> 14) >> 14;
                // The inner clip keeps the panel fill and circle pattern inside the outline. The
                // circle pattern reuses the wallpaper's horizontal scale on both axes, so it is
                // not squashed like the wallpaper.
                applet10.renderer.pushClip(panelX + inset, panelY + inset, innerWidth - inset * 2, innerHeight - inset, 1);
                GameApplet applet11 = GS60_Android_Main.applet;
                applet11.fillColor = 2899566;
                applet11.fillRect(panelX, panelY, innerWidth, innerHeight);
                GS60_Android_Main.applet.renderer.pushScale(patternScaleX, patternScaleX, windowXFixed, windowYFixed, 0);
                int circleTilesY = (int) (windowHeightFixed * inverseScaleX >> 14) >> 14;
                Renderer renderer4 = GS60_Android_Main.applet.renderer;
                renderer4.alpha = 220;
                TiledImage circle = circleImage;
                int circleBottom = windowY + circleTilesY << 14;
                renderer4.drawQuad(circle, windowXFixed, windowYFixed, rightFixed, topRightY, bottomLeftX, circleBottom, bottomRightX, circleBottom, 0, 0, patternWidthFixed, circleTilesY << 14, 1450822);
                Renderer renderer5 = GS60_Android_Main.applet.renderer;
                renderer5.alpha = 255;
                renderer5.popTransform();
                GS60_Android_Main.applet.renderer.popClip();
                // The three panel nine-patches are layered in order: white outer first, then
                // stroke, then fill, each drawn over the previous one.
                TiledImage whiteFrame = frameWhiteOuter;
                int whiteWidth = whiteFrame.width;
                int whiteHeight = whiteFrame.height;
                GameApplet applet12 = GS60_Android_Main.applet;
                applet12.drawNinePatch(whiteFrame, panelX, panelY, innerWidth, innerHeight, whiteWidth, whiteHeight, whiteWidth / 3, whiteHeight / 3, 0, 1, 16777215, applet12.uiScale);
                TiledImage strokeFrame = frameOutlineStroke;
                int strokeWidth = strokeFrame.width;
                int strokeHeight = strokeFrame.height;
                GameApplet applet13 = GS60_Android_Main.applet;
                applet13.drawNinePatch(strokeFrame, panelX, panelY, innerWidth, innerHeight, strokeWidth, strokeHeight, strokeWidth / 3, strokeHeight / 3, 0, 1, 14716959, applet13.uiScale);
                TiledImage fillFrame = fillFrameImage;
                int fillWidth = fillFrame.width;
                int fillHeight = fillFrame.height;
                GameApplet applet14 = GS60_Android_Main.applet;
                applet14.drawNinePatch(fillFrame, panelX, panelY, innerWidth, innerHeight, fillWidth, fillHeight, fillWidth / 3, fillHeight / 3, 0, 1, 16761375, applet14.uiScale);
                // The list starts below the panel top by 23/128 of the fill image width, or 26/128
                // for images narrower than 128, scaled by uiScale.
                long listOffsetBase = fillWidth * (fillWidth >= 128 ? 23 : 26) / 128 << 14;
                GameApplet applet15 = GS60_Android_Main.applet;
                int uiScale = applet15.uiScale;
                int listTop = ((int) (listOffsetBase * uiScale >> 14) >> 14) + panelY;
                // The viewport runs from the list top to the screen bottom.
                int visibleHeight = applet15.screenHeight - listTop;
                int overflow;
                // overflow is 0 when the sections fit and otherwise minus the scrollable range.
                // Example: contentHeight 1000 and visibleHeight 600 give -400.
                if (contentHeight <= visibleHeight) {
                    overflow = 0;
                } else {
                    overflow = -(contentHeight - visibleHeight);
                }
                // everything fits: center the content and drop the scroll position
                if (overflow == 0) {
                    // Shifts the list right by half of the spacing, the margin and a 2/64 stroke
                    // inset, space that is otherwise taken by the scroll bar.
                    contentX = (spacing + margin + ((int) ((long) (frameOutlineStroke.width * 2 / 64 << 14) * uiScale >> 14) >> 14)) / 2 + contentX;
                    this.highlighted = false;
                    this.contribProgress = 0;
                }
                int listX = windowX + contentX;
                boolean resetScroll = this.highlighted;
                ScrollState scroll = scroller;
                if (resetScroll) {
                    this.highlighted = false;
                    int startOffset;
                    // If neither height changed since the last scrolling frame, the pixel offset
                    // is reused. Otherwise the saved fraction is applied to the new range.
                    // Example: contribCursor 8192 (one half) with range 1000-600 = 400 gives
                    // startOffset 200.
                    if (cursorX == visibleHeight && cursorY == contentHeight) {
                        startOffset = this.contribProgress;
                    } else {
                        startOffset = (int) ((long) (contribCursor << 14) * (contentHeight - visibleHeight) >> 14) >> 14;
                    }
                    scroll.setMargin(72);
                    scroll.setBounds(listX, listTop, contentWidth, visibleHeight);
                    scroll.setContent(1, contentHeight, startOffset);
                }
                // While the list overflows, the current heights are remembered for the next reset.
                // The scroller then advances by the frame time, and its offset becomes
                // contribProgress.
                if (overflow < 0) {
                    cursorX = visibleHeight;
                    cursorY = contentHeight;
                    scroll.update(GS60_Android_Main.applet.deltaTime);
                    this.contribProgress = scroll.getOffset(1);
                }
                // Stores the offset as a fraction of the range so it survives a change of size.
                // Example: offset 200 over a range of 400 gives 8192.
                contribCursor = (this.contribProgress << 14) / (contentHeight - visibleHeight);
                long barInsetBase = frameImage2.width * 9 / 90 << 14;
                GameApplet applet16 = GS60_Android_Main.applet;
                int barInset = (int) (barInsetBase * applet16.uiScale >> 14) >> 14;
                int barTop = listTop + barInset;
                if (overflow < 0) {
                    int barTrack = visibleHeight - barInset * 2;
                    AdManager ads = applet16.adManager;
                    int bannerHeight;
                    if (ads.bannerVisible) {
                        int banner = ads.bannerHeight();
                        bannerHeight = banner + 0;
                    } else {
                        int unusedWidth = applet16.screenWidth;
                        bannerHeight = 0;
                    }
                    // The track is the viewport less an inset at each end, and less the banner
                    // height when a banner shows.
                    int trackHeight = barTrack - bannerHeight;
                    // Thumb length is the viewport's share of the content, and its offset maps the
                    // scroll offset onto the free length. Example: visibleHeight 600 and overflow
                    // -400 give thumbHeight 360. At offset 200, thumbOffset is (360-600)*200/-400
                    // = 120, and at 400 it is 240, which is visibleHeight minus thumbHeight.
                    int thumbHeight = visibleHeight * visibleHeight / (visibleHeight - overflow);
                    int thumbOffset = (thumbHeight - visibleHeight) * this.contribProgress / overflow;
                    GS60_Android_Main.applet.drawScrollBar(scrollBarX, barTop, trackHeight, thumbHeight, thumbOffset, margin, 11888932, 16114810);
                }
                GS60_Android_Main.applet.renderer.pushClip(listX, listTop, contentWidth, visibleHeight, 1);
                long scaleFixed = scale;
                // Records the list viewport as it appears under the zoom. Sizes are multiplied by
                // scale, and positions are measured outward from the pivot.
                int scaledWidth = popupWidth = (int) ((contentWidth << 14) * scaleFixed >> 14) >> 14;
                popupHeight = (int) ((visibleHeight << 14) * scaleFixed >> 14) >> 14;
                popupX = pivotX - scaledWidth / 2;
                popupY = pivotY - ((int) ((pivotY - listTop << 14) * scaleFixed >> 14) >> 14);
                // Sections stack downward from the content top, shifted up by the scroll offset.
                // Each advance must use the same height that was added to contentHeight, or
                // scrolling and the scroll bar fall out of step with what is drawn.
                int rowY = windowY + contentTop - this.contribProgress;
                if ((panelFlags & 1) != 0) {
                    drawRankSection(listX, rowY, contentWidth, startHeight);
                    rowY += startHeight;
                }
                if ((panelFlags & 2) != 0) {
                    drawMembersSection(listX, rowY, contentWidth);
                    rowY += auxBHeight;
                }
                if ((panelFlags & 4) != 0) {
                    drawFavoriteGamesSection(listX, rowY, contentWidth);
                    rowY += auxCHeight;
                }
                if ((panelFlags & 8) != 0) {
                    drawAdjustedRankSection(listX, rowY, contentWidth);
                    rowY += auxDHeight;
                }
                if ((panelFlags & 0x10) != 0) {
                    drawAllTimeBestSection(listX, rowY, contentWidth);
                }
                GS60_Android_Main.applet.renderer.popClip();
                // The close button image is created and loaded lazily, with a retry on each frame
                // until it reports loaded.
                TiledImage closeImage = this.closeButtonImage;
                if (closeImage == null || !closeImage.loaded) {
                    if (closeImage == null) {
                        this.closeButtonImage = new TiledImage();
                    }
                    this.closeButtonImage.load("/m2_x2.png");
                }
                GameApplet applet17 = GS60_Android_Main.applet;
                int screenH2 = applet17.screenHeight;
                int screenW2 = applet17.screenWidth;
                int buttonSize;
                int buttonX;
                int buttonY;
                // On elongated portrait screens the button is 10.5% of the window width and sits
                // inside the top-right corner. Elsewhere it is 12% and its top is half a button
                // above windowY plus 12/90 of the outside frame width.
                if ((screenH2 > screenW2 ? (screenH2 << 14) / screenW2 : (screenW2 << 14) / screenH2) > 22937 && screenW2 < screenH2) {
                    buttonSize = windowWidth * 105 / 1000;
                    buttonX = windowWidth * 987 / 1000 + windowX - buttonSize;
                    buttonY = androidx.concurrent.futures.a_2.a(windowWidth, 13, 1000, windowY);
                } else {
                    buttonSize = windowWidth * 120 / 1000;
                    int frameWidth = frameImage2.width;
                    int buttonRight = gi.w(frameWidth, 12, 90, windowX + windowWidth);
                    int halfButton = buttonSize / 2;
                    buttonY = frameWidth * 12 / 90 + windowY - halfButton;
                    buttonX = buttonRight - halfButton;
                }
                // Distance from the window's right edge to the button's left edge. The title is
                // inset by this on both sides, so it stays centred and clear of the button.
                int titleInset = windowX + windowWidth - buttonX;
                // Registered on layer 74000, the same layer as the full-screen blocker added
                // above.
                applet17.registerButton(buttonX, buttonY, buttonSize, buttonSize, buttonX, buttonY, buttonSize, buttonSize, 74000, 50, buttonSize / 3, -screenW2, screenW2 * 2, -screenH2, screenH2 * 2, 280);
                Renderer renderer6 = GS60_Android_Main.applet.renderer;
                TiledImage closeButton = this.closeButtonImage;
                int buttonLeftFixed = buttonX << 14;
                int buttonTopFixed = buttonY << 14;
                int buttonRightFixed = buttonX + buttonSize << 14;
                int buttonBottomFixed = buttonY + buttonSize << 14;
                renderer6.drawQuad(closeButton, buttonLeftFixed, buttonTopFixed, buttonRightFixed, buttonTopFixed, buttonLeftFixed, buttonBottomFixed, buttonRightFixed, buttonBottomFixed, 0, 0, closeButton.width << 14, closeButton.height << 14, 16777215);
                GS60_Android_Main.applet.renderer.popTransform();
                long titleOffsetBase = frameImage2.width * 26 / 128 << 14;
                GameApplet applet18 = GS60_Android_Main.applet;
                // The title area is the header height less 26/128 of the outside frame width at
                // uiScale. The text takes 55% of it on elongated portrait screens, 85% on other
                // portrait screens and 90% on landscape, centred vertically in the area that ends
                // at panelY.
                int titleAreaHeight = headerHeight - ((int) (titleOffsetBase * applet18.uiScale >> 14) >> 14);
                int screenH3 = applet18.screenHeight;
                int screenW3 = applet18.screenWidth;
                int titleHeight = ((screenH3 > screenW3 ? (screenH3 << 14) / screenW3 : (screenW3 << 14) / screenH3) > 22937 && screenW3 < screenH3 ? titleAreaHeight * 55
                        : (screenW3 < screenH3 ? 85 : 90) * titleAreaHeight) / 100;
                applet18.font.setStyle(0, 11953179);
                int titleY = (titleAreaHeight - titleHeight) / 2 + (panelY - titleAreaHeight);
                buffer.setLength(0);
                // The title is the team's entry in the TeamNames table followed by " Stats". The
                // same buffer is then reused for the help text.
                buffer.append(stringTable.getTable("TeamNames").getEntry(columnIndex).text);
                buffer.append(" Stats");
                GS60_Android_Main.applet.drawText(windowX + titleInset, titleY, windowWidth - titleInset * 2, titleHeight, buffer.toString(), 1);
                // Topics 1 and 5 share the rank explanation, and topics 2 and 3 share the
                // logged-in note. Any other nonzero value leaves the buffer empty and draws an
                // empty string.
                if (helpTopic != 0) {
                    // Help text height is 89/1401 of the panel's inner width.
                    int helpHeight = innerWidth * 89 / 1401;
                    buffer.setLength(0);
                    int topic = helpTopic;
                    if (topic == 1) {
                        buffer.append("The Rank is the total team\\score, ranked.\\The Adjusted Rank is the\\average score per user, ranked.");
                    } else if (topic != 2 && topic != 3) {
                        if (topic == 4) {
                            buffer.append("Favorite Games are the three most won games for a given team.");
                        } else if (topic == 5) {
                            buffer.append("The Rank is the total team\\score, ranked.\\The Adjusted Rank is the\\average score per user, ranked.");
                        } else if (topic == 6) {
                            buffer.append("The All-Time Best Team Score is the highest score a team has ever earned in a week and the rank that score achieved.");
                        }
                    } else {
                        buffer.append("Names and pictures are displayed for logged in users only.");
                    }
                    // Drawn on layer 74001, one above the 74000 used for the popup's blockers and
                    // close button.
                    GS60_Android_Main.applet.drawWrappedText(pivotX, innerWidth, helpHeight, 74001, buffer.toString(), 0, 0);
                }
                GS60_Android_Main.applet.renderer.popTransform();
                // Restores the layer that was active before the window was drawn on layer 28.
                GS60_Android_Main.applet.swapLayer(outerLayer, true);
            }
            // Reached even on the frame where the closing animation finished. It requests a
            // repaint whenever the ad manager needs a refresh.
            if (GS60_Android_Main.applet.adManager.needsRefresh()) {
                GS60_Android_Main.applet.requestRepaint();
            }
        }
    }
}
