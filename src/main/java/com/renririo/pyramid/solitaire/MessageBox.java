/*
 * Lays out, paginates and draws a bordered text box over the screen. update() runs each frame: it
 * redoes the layout when the screen or viewport changes, moves pages on flags set by onKey(), then
 * draws the box image, the current page and the page arrows. Layout calls measurePages(), which
 * calls drawPageAt() page by page and records where each page starts in handles. Sizes and the box
 * scale are 14-bit fixed point, so 16384 means 1.0. All shared state lives in
 * GS60_Android_Main.applet.
 */
package com.renririo.pyramid.solitaire;

import android.os.SystemClock;

public final class MessageBox {
    public String reset;
    public int scroll;
    public boolean hideButtons;
    public int drawPage;
    public int startTime;
    /**
     * handles[n] is what drawTextPage returned for page n-1, passed back when page n is drawn;
     * handles[0] is 0, and a negative entry ends the page list.
     */
    public final int[] handles;
    public int pageIndex;
    public boolean pendingPrev;
    public boolean pendingNext;
    public int handleKey;
    public int borderColor;
    public int fillColor;
    public int textColor;
    public BitmapFont painter;
    public int lastOffsetX;
    public int lastOffsetY;
    public int scale;
    public int lastState;
    public int marginX;
    public int marginY;
    public int width;
    public int height;
    public int yOffset;
    public boolean hasPadding;
    public int contentTop;
    public int bottomOffset;
    public int extraLines;
    public int pageCount;
    public int totalHeight;

    public MessageBox() {
        handles = new int[64];
        init(1, "One moment, the latest coin package deals are loading.\\\\", 16384, true);
    }

    /**
     * The second argument becomes the box scale, and handleKey 3 is settled to 0 or 1 by the first
     * layout in update().
     */
    public MessageBox(String text, int kind) {
        handles = new int[64];
        init(3, text, kind, false);
    }

    public final void init(int kind, String text, int scale, boolean noButtons) {
        this.reset = text;
        this.scroll = 0;
        this.hideButtons = noButtons;
        this.drawPage = 0;
        this.startTime = 0;
        this.handles[0] = 0;
        // A pageIndex of -1 makes the next update() lay out again.
        this.pageIndex = -1;
        this.pendingPrev = false;
        this.pendingNext = false;
        this.handleKey = kind;
        this.borderColor = 0x551A0A;
        this.fillColor = 0xF7ECD7;
        this.textColor = 0xFFFFFF;
        this.painter = GS60_Android_Main.applet.defaultFont;
        this.lastState = 0;
        this.lastOffsetX = 0;
        this.lastOffsetY = 0;
        this.scale = scale;
    }

    public final void measurePages() {
        extraLines = 0;
        pageCount = 0;
        totalHeight = 0;
        // Each pass measures one page, adds the applet's textOverflow and drawTimer values for it,
        // and stops once drawTextPage returns a negative start for the next page.
        do {
            GameApplet applet = GS60_Android_Main.applet;
            drawPageAt(pageCount++, false, false);
            extraLines += applet.textOverflow;
            totalHeight += applet.drawTimer;
        } while (handles[pageCount] >= 0);
    }

    public final void drawPageAt(int pageNum, boolean isPreview, boolean storeHandle) {
        GameApplet applet = GS60_Android_Main.applet;

        // Sizes are 14-bit fixed point, scaled by the box scale
        long cornerFixed = applet.boxImage.width * 40 / 120 << 14;
        long scaleFixed = scale;
        // The corner is one third of the box image width, times scale: width 120 at scale 16384
        // gives 40.
        int corner = (int) (cornerFixed * scaleFixed >> 14) >> 14;
        int innerWidth = width - corner * 2;
        if (hasPadding) {
            innerWidth -= 6;
        }
        // Divides by scale so the text wraps in unscaled units: innerWidth 200 at scale 32768
        // gives 100.
        int textWidth = (int) (((long) (innerWidth << 14) << 14) / scaleFixed) >> 14;
        // handleKey 1 moves the text origin to the middle of the inner width.
        int x = (applet.currentScreen2 == applet.stats ? applet.baseY : 0) + marginX + corner + (handleKey == 1 ? innerWidth >> 1 : 0);
        int y = (applet.currentScreen2 == applet.stats ? applet.lastScore2 : 0) + marginY + yOffset + corner;

        applet.autoPlay = true;
        applet.graphics.transformAt(scale, scale, x << 14, y << 14, 0);

        GameApplet app2 = GS60_Android_Main.applet;
        long leftPad = scale;
        // The same corner size is taken off twice from the height after it is divided by scale.
        int availHeight = ((int) (((long) (height << 14) << 14) / leftPad) >> 14) - ((int) ((app2.boxImage.width * 40 / 120 << 14) * leftPad >> 14) >> 14) * 2;
        int halfLine = app2.fontMetrics.height / 2;
        // storeHandle passes -1 in place of the stored start, and update() then reads handles[1]
        // as the text height.
        handles[pageNum + 1] = app2.drawTextPage(isPreview, reset, x, y, textWidth, availHeight, 0, halfLine, handleKey, storeHandle ? -1 : handles[pageNum]);
        GS60_Android_Main.applet.graphics.popMatrix();
    }

    public final void onKey(int key) {
        // Keys are ignored until layout has set startTime and for the first 100 ms after it.
        if (startTime == 0 || (((int) SystemClock.uptimeMillis()) - startTime) < 100) {
            return;
        }
        int keyCode = key;
        GameApplet app = GS60_Android_Main.applet;
        app.inputConsumed = true;
        // The remaps chain, so 56 becomes 11 and then 1, and 11, the next-arrow area code, also
        // becomes 1; 10, the previous-arrow code, and 50 map to a previous-page request.
        if (keyCode == 53) keyCode = 1;
        if (keyCode == 56) keyCode = 11;
        if (keyCode == 50) keyCode = 10;
        if (keyCode == 11) keyCode = 1;
        if (keyCode == 10) {
            pendingPrev = true;
            return;
        }
        // Select (1) or 4 asks for the next page while one remains; only on the last page can they
        // reach the button handling below.
        if (pageIndex < pageCount - 1 && (keyCode == 1 || keyCode == 4)) {
            pendingNext = true;
            return;
        }
        if (hideButtons) {
            return;
        }
        // Keys 1 to 4 drop the head of the event queue; keys 2 and 3 also look at the new head.
        if (keyCode == 1 || keyCode == 2 || keyCode == 4 || keyCode == 3) {
            if (app.eventQueue.size() != 0) {
                GameApplet app2 = GS60_Android_Main.applet;
                app2.inputConsumed = true;
                MessageBox mb = (MessageBox) app2.eventQueue.firstElement();
                GS60_Android_Main.applet.eventQueue.removeElementAt(0);
            }
            if (keyCode != 2 && keyCode != 3) {
                return;
            }
            if (GS60_Android_Main.applet.eventQueue.size() != 0) {
                MessageBox mb2 = (MessageBox) GS60_Android_Main.applet.eventQueue.firstElement();
            }
        }
    }

    public final void update() {
        int fillRef;
        GameApplet applet = GS60_Android_Main.applet;
        applet.inputConsumed = false;

        // Layout is redone whenever the screen size or viewport changes
        int sizePacked = (applet.screenHeight << 16) + applet.screenWidth;
        int posPacked = (((applet.currentScreen2 == applet.stats) ? applet.baseY : 0) << 16) + ((applet.currentScreen2 == applet.stats) ? applet.baseX : applet.screenHeight);
        int posPacked2 = (((applet.currentScreen2 == applet.stats) ? applet.lastScore2 : 0) << 16) + ((applet.currentScreen2 == applet.stats) ? applet.viewHeight : applet.screenWidth);

        if (sizePacked != lastState || posPacked != lastOffsetX || posPacked2 != lastOffsetY) {
            lastState = sizePacked;
            lastOffsetX = posPacked;
            lastOffsetY = posPacked2;
            pageIndex = -1;
            handles[0] = 0;
        }

        // The box image is created or reloaded whenever it is missing or not ready, before its
        // width and height are read.
        if (applet.boxImage == null || !applet.boxImage.ready) {
            TiledImage img = applet.boxImage;
            if (img == null || !img.ready) {
                TiledImage img2 = applet.boxImage;
                if (img2 == null) {
                    applet.boxImage = new TiledImage();
                }
                GS60_Android_Main.applet.boxImage.loadImage("/m2_tutorial_box.png");
            }
        }

        int imgW = GS60_Android_Main.applet.boxImage.width;
        int imgH = GS60_Android_Main.applet.boxImage.height;
        painter.findNearestPalette(fillColor, borderColor);
        // Page flags are applied only on frames that do not lay out, so a pending key is kept
        // until a later frame.
        if (pageIndex < 0) {
            startTime = (int) SystemClock.uptimeMillis();
            yOffset = 0;

            GameApplet app = GS60_Android_Main.applet;
            if (app.busyLevel < 4) {
                app.busyLevel = 4;
            }

            pageIndex = 0;
            hasPadding = false;

            // Horizontal extents come from screenHeight and vertical ones from screenWidth:
            // screenHeight 480 gives marginX 16, screenWidth 320 gives marginY 20.
            int availW = applet.screenHeight;
            marginX = availW / 30;
            int availH = applet.screenWidth;
            marginY = availH / 16;

            applet = GS60_Android_Main.applet;
            width = ((applet.currentScreen2 == applet.stats) ? applet.baseX : applet.screenHeight) - (marginX * 2);
            height = ((applet.currentScreen2 == applet.stats) ? applet.viewHeight : applet.screenWidth) - (marginY * 2);

            measurePages();

            // If measuring reports overflow, the side margins shrink to 3 pixels and the pages are
            // measured again at the wider width.
            if (extraLines > 0) {
                marginX = 3;
                applet = GS60_Android_Main.applet;
                width = ((applet.currentScreen2 == applet.stats) ? applet.baseX : applet.screenHeight) - 6;
                measurePages();
            }

            // With more than one page, 6 pixels of inner width are kept free and the pages are
            // measured again so page starts match the narrower text.
            if (pageCount > 1) {
                hasPadding = true;
                contentTop = marginY + 2;
                bottomOffset = height - 4;
                measurePages();
            } else {
                drawPageAt(0, false, true);
                long textContentHeight = handles[1] << 14;
                long locScale = scale;
                applet = GS60_Android_Main.applet;
                // A single page is sized to its text: two corners plus the scaled text height.
                height = ((int) ((applet.boxImage.width * 40 / 120 << 14) * locScale >> 14) >> 14) * 2 + ((int) (textContentHeight * locScale >> 14) >> 14);
                // Short boxes grow to two thirds of the image height, and yOffset centres the text
                // in the extra space.
                int minH = (imgH * 2) / 3;
                if (height < minH) {
                    yOffset = (minH - height) >> 1;
                    height = minH;
                }

                GameApplet app2 = GS60_Android_Main.applet;
                // Centres the box vertically: viewport 320 and height 200 give marginY 60.
                marginY = ((app2.currentScreen2 == app2.stats) ? app2.viewHeight : app2.screenWidth) - height >> 1;
            }

            // handleKey 3 turns into 0 when totalHeight is more than 3 and into 1 otherwise, so it
            // is only looked at once.
            if (handleKey == 3) {
                if (totalHeight > 3) {
                    handleKey = 0;
                } else {
                    handleKey = 1;
                }
            }
        } else {
            if (pendingPrev) {
                if (pageIndex > 0) {
                    pageIndex--;
                }
                pendingPrev = false;
            }

            if (pendingNext) {
                if (pageIndex < pageCount - 1) {
                    pageIndex++;
                }
                pendingNext = false;
            }
        }

        if ((((int) SystemClock.uptimeMillis()) - startTime) >= 0) {
            GameApplet app3 = GS60_Android_Main.applet;
            int localPageIdx = pageIndex;
            int localPageCount = pageCount;
            int baseX = (app3.currentScreen2 == app3.stats) ? app3.baseY : 0;
            int leftMargin = marginX + baseX;
            int leftMargin2 = marginY + ((app3.currentScreen2 == app3.stats) ? app3.lastScore2 : 0);
            // The box image is drawn over the layout rectangle, with a third of its width and
            // height passed as the border slice.
            app3.drawImage(app3.boxImage, leftMargin, leftMargin2, width, height,
                    imgW, imgH, imgW / 3, imgH / 3, 0, 1, 16777215, scale);

            painter.findNearestPalette(fillColor, borderColor);
            drawPageAt(pageIndex, true, false);

            GameApplet app4 = GS60_Android_Main.applet;
            int pageIdx = localPageIdx;
            int pages = localPageCount;
            int prevPageIdx = 1;

            int cx = ((app4.currentScreen2 == app4.stats) ? app4.baseY : 0) + (((app4.currentScreen2 == app4.stats) ? app4.baseX : app4.screenHeight) >> 1);
            int cy = ((app4.currentScreen2 == app4.stats) ? app4.lastScore2 : 0) + contentTop;
            int cw = bottomOffset;

            // Previous/next page arrows
            if (prevPageIdx < pages) {
                int col3 = GameApplet.blendColor(textColor, 0, app4.pendingValue, 400);
                int ny = cy;
                if (ny < 0) ny = 0;
                int lim = cy + cw;
                if (lim >= app4.screenWidth) lim = app4.screenWidth - 1;
                app4.colorTint = col3;

                // The previous arrow is drawn on every page after the first; its rows widen by 2
                // pixels each going down from the tip, and its hit area code 10 is read by onKey()
                // as previous.
                if (pageIdx != 0) {
                    int px = cx - 4;
                    ny -= 5;
                    GS60_Android_Main.applet.graphics.registerHitArea(px - 8, ny - 4, 26, 18, 10, 24);
                    for (int i = 0; i <= 5; i++) {
                        app4.drawQuad(android.support.v4.media.q_2.D(px, 5, 1, i), ny + i, i * 2 + 1, 1);
                    }
                }

                // The next arrow is drawn below the content while a later page exists, widening
                // going up, and its hit area code 11 is read by onKey() as next.
                if (pageIdx + 1 < pages) {
                    int px2 = cx - 4;
                    int py2 = lim + 5;
                    GS60_Android_Main.applet.graphics.registerHitArea(px2 - 8, py2 - 5 - 4, 26, 18, 11, 24);
                    for (int j = 0; j <= 5; j++) {
                        app4.drawQuad(android.support.v4.media.q_2.D(px2, 5, 1, j), py2 - j, j * 2 + 1, 1);
                    }
                }
            }

            // A non-zero drawPage is a delay in milliseconds after layout; once it has passed, the
            // head of the event queue is removed on each frame.
            if (drawPage != 0 && (((int) SystemClock.uptimeMillis()) - startTime) > drawPage) {
                GameApplet app5 = GS60_Android_Main.applet;
                if (app5.eventQueue.size() != 0) {
                    app5.inputConsumed = true;
                    final MessageBox mb = (MessageBox) app5.eventQueue.firstElement();
                    GS60_Android_Main.applet.eventQueue.removeElementAt(0);
                }
            }
        }

        if (hideButtons) {
            fillRef = 7;
        } else {
            fillRef = 24;
        }
        applet = GS60_Android_Main.applet;
        // A hit area over the whole screen is registered last on every frame, with code 7 when
        // buttons are hidden and 24 otherwise.
        applet.graphics.registerHitArea(0, 0, applet.screenHeight, applet.screenWidth, 1, fillRef);
    }
}
